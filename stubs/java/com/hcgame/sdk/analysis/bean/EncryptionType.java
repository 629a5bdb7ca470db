// Stand-in for the publisher's analysis SDK bean (see XJAnalysisManager): how uploads would be encrypted.
package com.hcgame.sdk.analysis.bean;

public enum EncryptionType {
    DES3
}
