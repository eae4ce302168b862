/*
 * Realm model for a festival news post with a title, intro, body text and a main image URL, stored
 * under its primary key id. addOrUpdatePost upserts a post from JSON inside the caller's write
 * transaction. When festival_id names a stored Festival, it points the post at it and appends the
 * post to that Festival's posts list, once.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_PostRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class Post extends RealmObject implements com_dradavio_library_Realm_PostRealmProxyInterface {
    @PrimaryKey
    private Long id;
    private String title;
    private String intro;
    private String body;
    private String main_image_url;
    /**
     * Foreign key from the JSON; changing it later through setFestival_id does not move the post,
     * since only addOrUpdatePost turns it into the festival link.
     */
    private Long festival_id;

    /**
     * Set in this class only by addOrUpdatePost; it stays null for a new post whose festival is
     * not stored yet.
     */
    public Festival festival;

    public Post() {
        // managed proxies need their realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each accessor goes through realmGet$/realmSet$, so on a managed post the value comes from
     * the database, and a setter needs an open write transaction.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setIntro(String intro) {
        realmSet$intro(intro);
    }

    public String getIntro() {
        return realmGet$intro();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public String getMain_image_url() {
        return realmGet$main_image_url();
    }

    public void setMain_image_url(String main_image_url) {
        realmSet$main_image_url(main_image_url);
    }

    public Long getFestival_id() {
        return realmGet$festival_id();
    }

    public void setFestival_id(Long festival_id) {
        realmSet$festival_id(festival_id);
    }




    /**
     * Must run inside a write transaction. A post whose id is already stored is overwritten rather
     * than duplicated, so importing one JSON object twice leaves a single row.
     */
    public static void addOrUpdatePost(JSONObject postJSON, Realm realm) {

        Post post = realm.createOrUpdateObjectFromJson(Post.class, postJSON);


        // A null festival_id skips the lookup; with festival_id 5 and no Festival 5 stored, the
        // post is saved without a link and is not added to any list.
        if(post.getFestival_id() != null) {
            Festival festival = realm.where(Festival.class).equalTo("id", post.getFestival_id()).findFirst();
            if (festival != null) {
                post.realmSet$festival(festival);
                // When the same post is imported again, it is already in the list, so this path
                // never adds a second copy.
                if (!festival.realmGet$posts().contains(post)) {
                    festival.realmGet$posts().add(post);
                }
            }
        }
    }

    /**
     * These bodies back unmanaged posts; Realm's generated proxy replaces them for managed ones.
     */
    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public Festival realmGet$festival() {
        return festival;
    }

    @Override
    public Long realmGet$festival_id() {
        return festival_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$intro() {
        return intro;
    }

    @Override
    public String realmGet$main_image_url() {
        return main_image_url;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$body(String value) {
        this.body = value;
    }

    @Override
    public void realmSet$festival(Festival value) {
        this.festival = value;
    }

    @Override
    public void realmSet$festival_id(Long value) {
        this.festival_id = value;
    }

    @Override
    public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override
    public void realmSet$intro(String value) {
        this.intro = value;
    }

    @Override
    public void realmSet$main_image_url(String value) {
        this.main_image_url = value;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }
}
