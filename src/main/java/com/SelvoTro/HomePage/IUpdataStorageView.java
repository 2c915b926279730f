package com.SelvoTro.HomePage;

/**
 * Moves the home page's storage pager to the previous or next disk.
 */
public interface IUpdataStorageView {

    void showUpStorageItem();

    void showNextStorageItem();
}
