package unnamed;
public class ReregStatusHandler {}
