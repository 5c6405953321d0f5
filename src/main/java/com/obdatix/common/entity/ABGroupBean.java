package com.obdatix.common.entity;

import java.io.Serializable;

public class ABGroupBean implements Serializable {
}
