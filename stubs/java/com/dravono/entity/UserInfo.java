/*
 * Stand-in for the channel SDK's UserInfo entity.
 */
package com.dravono.entity;

public class UserInfo {
}
