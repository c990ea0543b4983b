/*
 * A picture: its URL with its width and height.
 */
package net.duohuo.magappx.common.dataview.model;

import lombok.Data;

@Data
public class Pic {
    String url;
    int width;
    int height;
}
