/*
 * Represents one yearly edition of a festival, identified by id and holding its year. It also
 * provides a query for editions whose year is not earlier than the current one.
 */
package com.dradavio.library.Realm;

import com.dradavio.library.DateUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * Издание определенного фестиваля
 */
public class FestivalEdition extends RealmObject {

    @PrimaryKey
    private Long id;                        //идентификатор издания фестиваля

    public Integer year;

    public FestivalEdition() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getYear() {
        return year;
    }


    /**
     * Compares against DateUtils.getCurrentYear, so this year's edition is included together with
     * later ones, and the results are live Realm results.
     */
    public static RealmResults<FestivalEdition> getCurrentAndFutureEditions(final Realm realm) {
        return realm.where(FestivalEdition.class)
                .greaterThanOrEqualTo("year", DateUtils.getCurrentYear())
                .findAll();
    }
}
