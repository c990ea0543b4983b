/*
 * Event carrying an item id and its new like state for list subscribers.
 */
package com.abc.project.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DoLikeEvent {

    private boolean likeEnable;
    private String id;
}
