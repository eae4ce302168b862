package io.realm;

import com.dradavio.library.Realm.Festival;

/**
 * Declares Realm accessor pairs for a Post: a Long id, String title, intro, body and
 * main_image_url, and a festival_id next to the Festival link. These accessors set neither of the
 * last two from the other.
 */
public interface com_dradavio_library_Realm_PostRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$festival_id();
    public void realmSet$festival_id(Long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$intro();
    public void realmSet$intro(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$main_image_url();
    public void realmSet$main_image_url(String value);
    public Festival realmGet$festival();
    public void realmSet$festival(Festival value);
}
