// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: the
// project only names this type in BitmapLoadCallBack.onLoadCompleted; it carries no settings here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
