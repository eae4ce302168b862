/*
 * Links a user to a festival as a Realm row keyed by id, holding both ids and the resolved User
 * and Festival objects. addOrUpdateUserFestival upserts the row from JSON and attaches it to
 * whichever of the user and festival exist. The realmGet$ and realmSet$ methods read and write the
 * same fields that the getters and setters use.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_UserFestivalRealmProxyInterface;

import java.util.Date;

import org.json.JSONObject;

public class UserFestival extends RealmObject implements com_dradavio_library_Realm_UserFestivalRealmProxyInterface {

    @PrimaryKey
    private Long id;
    private Long user_id;
    private Long festival_id;
    private Date created_at;

    public User user;
    public Festival festival;

    public UserFestival() {
        super();
    }

    public Long getId() {
        return id;
    }
    public Long getUser_id() {
        return user_id;
    }

    public Long getFestival_id() {
        return festival_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes the user_id column. Its name differs from the getter getUser_id, and setFestivalId
     * differs in the same way for festival_id.
     */
    public void setUserId(Long id) {
        this.user_id = id;
    }

    public void setFestivalId(Long id) {
        this.festival_id = id;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }


    /**
     * Must run inside a Realm write transaction. The festival and the user are looked up and set
     * independently, so a row can end up with only one of them. The row joins the user's
     * userFestivals only when both exist. It joins the festival's userFestivals whenever the
     * festival exists, so with the user missing, the festival still lists it. The contains checks
     * stop duplicates on repeated calls.
     */
    public static void addOrUpdateUserFestival(JSONObject userFestivalJson, Realm realmDB) {

        UserFestival userFestival = realmDB.createOrUpdateObjectFromJson(UserFestival.class, userFestivalJson);

        Festival festival = realmDB.where(Festival.class).equalTo("id", userFestival.getFestival_id()).findFirst();
        if(festival != null)
            userFestival.festival = festival;

        User user = realmDB.where(User.class).equalTo("id", userFestival.getUser_id()).findFirst();
        if(user != null)
            userFestival.user = user;

        //Link user and festival
        if (festival != null && user != null) {
            if (!user.userFestivals.contains(userFestival)) {
                user.userFestivals.add(userFestival);
            }
        }
        if (festival != null && !festival.userFestivals.contains(userFestival)) {
            festival.userFestivals.add(userFestival);
        }
    }

    /**
     * These accessor pairs satisfy the imported proxy interface, each a direct read or write of
     * its backing field.
     */
    @Override
    public Date realmGet$created_at() {
        return created_at;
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
    public User realmGet$user() {
        return user;
    }

    @Override
    public Long realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$festival(Festival festival) {
        this.festival = festival;
    }

    @Override
    public void realmSet$festival_id(Long festival_id) {
        this.festival_id = festival_id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }

    @Override
    public void realmSet$user_id(Long user_id) {
        this.user_id = user_id;
    }

}
