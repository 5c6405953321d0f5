/*
 * Serializable type with no fields, used as the item type of ChooseDialogInfoEntity.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class SignChooseInfoEntity implements Serializable {
}
