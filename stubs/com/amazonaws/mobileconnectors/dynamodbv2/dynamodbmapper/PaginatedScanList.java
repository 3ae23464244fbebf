// Stand-in for the AWS DynamoDB scan result list.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.ArrayList;

public class PaginatedScanList<T> extends ArrayList<T> {
}
