package com.abc.project.event;

/*有关注*/
public class DoFollowEvent {
}
