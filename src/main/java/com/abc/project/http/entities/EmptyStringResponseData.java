/*
 * Response type for calls whose data payload is a plain String; it adds no members.
 */
package com.abc.project.http.entities;

public class EmptyStringResponseData extends BaseResponseData<String> {
}
