package com.abc.project.event;

/*圈子页面发布主贴成功*/
public class DoPostThemeSuccessEvent {
}
