/*
 * JBox keyed by String with Properties values, adding no members of its own.
 */
package com.lordator.service.store;

import com.lordator.vos.JBox;

import java.util.Properties;

public class PropertiesStore extends JBox<String, Properties>{	
}
