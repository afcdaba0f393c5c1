/*
 * Stand-in for libprotobuf, one of the three libraries com.uc108.mobile.libmc.CommSo loads
 * (gnustl_shared, protobuf, mc5). The Java side only loads it and calls none of its functions,
 * so it is empty.
 */
