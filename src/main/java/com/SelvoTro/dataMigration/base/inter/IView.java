package com.SelvoTro.dataMigration.base.inter;

/**
 * A migration screen as its presenter sees it.
 */
public interface IView {
}
