package com.daldarix.playerapp.gEnginX;

/*
* Response Type is single or multi selection of a component in that question
* */
public enum ResponseType {
    /**
     * None is for a component that takes no response.
     */
    Single, Multi, None
}
