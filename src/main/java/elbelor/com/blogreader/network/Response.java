package elbelor.com.blogreader.network;

import elbelor.com.blogreader.domain.Post;

import java.util.List;

public class Response {
    private List<Post> postList;

    public void setPostList(List<Post> postList) {
        this.postList = postList;
    }
}
