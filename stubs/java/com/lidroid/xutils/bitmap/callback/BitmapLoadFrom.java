// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: where a
// displayed bitmap came from. Loading is handed on to Glide, which does not say which cache served
// it, so every bitmap is reported as loaded from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
