package com.abc.project.event;

/*有收藏*/
public class DoCollectEvent {
}
