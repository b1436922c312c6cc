// Stands in for Umeng social's SocializeEntity: what a share was about (the service's descriptor).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
