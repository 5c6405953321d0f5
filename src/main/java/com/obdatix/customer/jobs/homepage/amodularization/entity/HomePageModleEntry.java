/*
 * A GeneralEntry subtype with no members of its own, whose Gson serialization and parsing go
 * through HomePageModleEntryAdapter.
 */
package com.obdatix.customer.jobs.homepage.amodularization.entity;

import com.google.gson.annotations.JsonAdapter;
import com.obdatix.common.amodularization.entity.GeneralEntry;

import lib.app.jobs.home.module.entity.adapter.HomePageModleEntryAdapter;

@JsonAdapter(HomePageModleEntryAdapter.class)
public class HomePageModleEntry extends GeneralEntry {
}
