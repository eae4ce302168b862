package io.realm;

import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.User;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a ThreadComment: body text, a creation Date, and user and
 * thread links, each next to its Long id.
 */
public interface com_dradavio_library_Realm_ThreadCommentRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$user_id();
    public void realmSet$user_id(Long value);
    public Long realmGet$festival_thread_id();
    public void realmSet$festival_thread_id(Long value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public User realmGet$user();
    public void realmSet$user(User value);
    /**
     * FestivalThread keeps its own threadComments list, and setting this link does not add the
     * comment to that list.
     */
    public FestivalThread realmGet$festivalThread();
    public void realmSet$festivalThread(FestivalThread value);
}
