package com.alravik.bonnie.models.config.sections;

import java.io.Serializable;

/**
 * A section's screenshot settings.
 */
public class Screenshot implements Serializable {
}
