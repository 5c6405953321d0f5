package com.obdatix.customer.message.entity;

import java.io.Serializable;

/**
 * The student's contact-exchange state with one employer (imCenter/student/app/query/contactstatus).
 * The chat only needs to know that the answer arrived, so no field is read.
 */
public class ContactsStatus implements Serializable {
}
