/*
 * Stand-in for the channel SDK's GameRoleInfo entity.
 */
package com.dravono.entity;

public class GameRoleInfo {
}
