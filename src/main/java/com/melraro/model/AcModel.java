package com.melraro.model;

/**
 * Declares no members, so equals and hashCode use Object identity.
 */
public class AcModel {
}
