package com.SelvoTro.dataMigration.base.inter;

/**
 * The data side of a migration screen.
 */
public interface IMode {
}
