/*
 * Event carrying one item id; list subscribers remove the row with that id.
 */
package com.abc.project.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DoDeleteEvent {
    private String id;
}
