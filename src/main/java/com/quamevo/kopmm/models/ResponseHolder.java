package com.quamevo.kopmm.models;

public class ResponseHolder
{
    private String response;
    private boolean finished;

    public String getResponse() {
        return response;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void markFinished() {
        this.finished = true;
    }

}
