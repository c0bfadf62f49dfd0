/*
 * Holds a response string and a flag marking it as an answer letter; the flag can only be set,
 * never cleared.
 */
package com.quamevo.kopmm.models;

public class ResponseHolder
{
    private String response;
    private boolean answerLetter;

    public String getResponse() {
        return response;
    }

    public boolean isAnswerLetter() {
        return answerLetter;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void markAnswerLetter() {
        this.answerLetter = true;
    }

}
