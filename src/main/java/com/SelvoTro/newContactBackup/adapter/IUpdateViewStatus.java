package com.SelvoTro.newContactBackup.adapter;

/**
 * Told how many entries of a list are now selected.
 */
public interface IUpdateViewStatus {

    void updateViewStatus(int count);
}
