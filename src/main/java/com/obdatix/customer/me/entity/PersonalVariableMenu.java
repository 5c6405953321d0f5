package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * An entry of the personal menu the server configures. (No member is read by the app.)
 */
public class PersonalVariableMenu implements Serializable {
}
