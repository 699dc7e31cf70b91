// A plain stand-in for the JPush SDK (cn.jpush.android.api): the push service is not rebuilt. The
// callback setAlias/setTags take (the project passes null).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
