/*
 * Declares the Realm accessor pairs for a FestivalThread: scalar columns, festival_id and user_id
 * beside the Festival and User links they name, and a ThreadComment list. Each value is boxed or a
 * reference and may be null.
 */
package io.realm;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.ThreadComment;
import com.dradavio.library.Realm.User;

import java.util.Date;

public interface com_dradavio_library_Realm_FestivalThreadRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$user_id();
    public void realmSet$user_id(Long value);
    public Long realmGet$festival_id();
    public void realmSet$festival_id(Long value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$photo_image_file_name();
    public void realmSet$photo_image_file_name(String value);
    public String realmGet$photo_image_content_type();
    public void realmSet$photo_image_content_type(String value);
    /**
     * photo_image_file_size is a String, so size arithmetic needs parsing first, for example
     * Long.parseLong("2048"), which throws on a null or non-numeric value.
     */
    public String realmGet$photo_image_file_size();
    public void realmSet$photo_image_file_size(String value);
    /**
     * photo_image_updated_at is a String while created_at is a Date, so the two cannot be compared
     * without converting one.
     */
    public String realmGet$photo_image_updated_at();
    public void realmSet$photo_image_updated_at(String value);
    public String realmGet$photo_url();
    public void realmSet$photo_url(String value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public String realmGet$photo_image();
    public void realmSet$photo_image(String value);
    public Festival realmGet$festival();
    public void realmSet$festival(Festival value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public RealmList<ThreadComment> realmGet$threadComments();
    public void realmSet$threadComments(RealmList<ThreadComment> value);
}
