/*
 * Marker type with no members, which lets JsonParser return Node and Term objects in one list.
 */
package com.talnerio.islamhouse.fatawa.model;

public interface IJsonNode {

}
