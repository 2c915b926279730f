package com.SelvoTro.dataMigration.base.inter;

/**
 * Joins a migration screen to its mode: attached once the screen is bound, detached when it goes.
 */
public interface IPresenter {

    void onAttach();

    void onDetach();
}
