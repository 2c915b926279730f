package com.SelvoTro.HomePage;

/**
 * Click on the home page's status tip (ToastSwitchView): the status shown, one of its SHOW_STATUS_* values.
 */
public interface IToastClickHandler {

    void clickHandler(int status);
}
