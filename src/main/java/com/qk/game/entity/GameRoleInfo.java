package com.qk.game.entity;

/**
 * Empty subclass that exposes com.dravono.entity.GameRoleInfo under this package.
 */
public class GameRoleInfo extends com.dravono.entity.GameRoleInfo {

}
