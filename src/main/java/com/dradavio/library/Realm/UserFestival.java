package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONObject;

/**
 * Link row between a user and a followed festival.
 */
public class UserFestival extends RealmObject{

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
     * Must run inside a write transaction. Unlike the other link classes, the festival side is
     * linked even when the user is missing.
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
            // The user list is updated only when both ends exist, and contains avoids duplicates
            // on repeated upserts.
            if (!user.userFestivals.contains(userFestival)) {
                user.userFestivals.add(userFestival);
            }
        }
        // Needs only the festival, so a link with an unknown user still appears in the festival's
        // list.
        if (festival != null && !festival.userFestivals.contains(userFestival)) {
            festival.userFestivals.add(userFestival);
        }
    }
}
