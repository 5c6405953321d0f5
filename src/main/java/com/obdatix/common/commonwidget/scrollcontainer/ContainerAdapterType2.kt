package com.obdatix.common.commonwidget.scrollcontainer

/**
 * The items of a horizontal scroll container are given by a BaseDataAdapter (views, layout
 * params, trace data and click per item).
 */
typealias ContainerAdapterType2<T> = ui.adapter.BaseDataAdapter<T>
