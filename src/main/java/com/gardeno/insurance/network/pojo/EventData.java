package com.gardeno.insurance.network.pojo;

/**
 * Event record of the legacy v3 API; no field of it is read.
 */
public class EventData extends BaseData {
}
