// Stand-in for an AWS DynamoDB attribute value (number or string).
package com.amazonaws.services.dynamodbv2.model;

public class AttributeValue {
    public AttributeValue withN(String number) {
        return this;
    }

    public AttributeValue withS(String string) {
        return this;
    }
}
