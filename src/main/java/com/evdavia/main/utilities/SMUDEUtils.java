package com.evdavia.main.utilities;
public class SMUDEUtils {}
