/*
 * Holds the main menu activity for its only method, whose body is empty.
 */
package sn.mobile.cmscan.ht.presenter;

import sn.mobile.cmscan.ht.activity.MainMenuActivity;

public class MainMenuPresenter {
    private MainMenuActivity mActivity;

    public MainMenuPresenter(MainMenuActivity activity) {

        this.mActivity = activity;
    }

    public void getListMenuByEmpId(){

    }
}
