package com.acme;

/**
 * A parsed class whose "com" package makes it a system class; see Fixtures.
 */
public class Lib {
}
