package io.realm;

import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.User;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a UserPerformanceRating: a User and a Performance link with
 * their ids, a Float rating, a String review and a creation Date.
 */
public interface com_dradavio_library_Realm_UserPerformanceRatingRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$performance_id();
    public void realmSet$performance_id(Long value);
    public Long realmGet$user_id();
    public void realmSet$user_id(Long value);
    /**
     * rating is a nullable Float with no range enforced here, so code reading it must handle null
     * and any float, including NaN.
     */
    public Float realmGet$rating();
    public void realmSet$rating(Float value);
    public String realmGet$review();
    public void realmSet$review(String value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public Performance realmGet$performance();
    public void realmSet$performance(Performance value);
}
