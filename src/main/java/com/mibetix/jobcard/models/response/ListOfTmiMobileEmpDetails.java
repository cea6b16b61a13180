package com.mibetix.jobcard.models.response;

import java.io.Serializable;

/**
 * Employee details block of the legacy LoginResponse. Nothing reads its contents, so no fields
 * are mapped; it is Serializable because LoginResponse is.
 */
public class ListOfTmiMobileEmpDetails implements Serializable {
}
