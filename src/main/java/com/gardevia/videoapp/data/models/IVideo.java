package com.gardevia.videoapp.data.models;

import c.g_2;

@g_2(
        a = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002",
        b = {"Lcom/gardevia/videoapp/data/models/IVideo;", "", "app_release"}
)
public interface IVideo {
}
