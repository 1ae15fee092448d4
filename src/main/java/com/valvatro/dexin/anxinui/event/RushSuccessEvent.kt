package com.valvatro.dexin.anxinui.event

//抢购成功后发出事件
class RushSuccessEvent {}
