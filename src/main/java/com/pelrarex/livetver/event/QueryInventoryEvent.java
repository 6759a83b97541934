package com.pelrarex.livetver.event;

public class QueryInventoryEvent {
	//查询库存event
}
