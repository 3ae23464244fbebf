// Stand-in for the AWS region names.
package com.amazonaws.regions;

public enum Regions {
    EU_CENTRAL_1
}
